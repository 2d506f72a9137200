package app.rx;

import java.util.concurrent.atomic.AtomicReference;

import kl.e_2;

import ll.b_2;

import util.functions.d_2;

/**
 * Forwards events to the given callbacks and keeps its upstream handle in itself. The DISPOSED
 * marker means terminated.
 */
public final class CallbackObserver<T> extends AtomicReference<b_2> implements e_2<T>, b_2 {

  final d_2<? super T> onNextConsumer;
  final d_2<? super Throwable> onErrorConsumer;
  final nl.a_2 onCompleteAction;
  final d_2<? super b_2> onSubscribeConsumer;
  
  public CallbackObserver(
      d_2<? super T> onNextConsumer,
      d_2<? super Throwable> onErrorConsumer,
      nl.a_2 onCompleteAction,
      d_2<? super b_2> onSubscribeConsumer
  ) {
    this.onNextConsumer = onNextConsumer;
    this.onErrorConsumer = onErrorConsumer;
    this.onCompleteAction = onCompleteAction;
    this.onSubscribeConsumer = onSubscribeConsumer;
  }
  
  
  @Override public void a(b_2 d) {
    // If the subscribe callback throws, the upstream is disposed and the error goes to onError.
    if (ol.a_2.j(this, d)) {
      try {
        onSubscribeConsumer.accept(this);
      } catch (Throwable ex) {
        ml.b_2.a(ex);
        d.e();
        onError(ex);
      }
    }
  }
  
  @Override public void onComplete() {
    if (!c()) {
      // Marked disposed before running the callback, so later onNext or onError calls are ignored.
      lazySet(ol.a_2.DISPOSED);
      try {
        onCompleteAction.run();
      } catch (Throwable ex) {
        ml.b_2.a(ex);
        tl.a_2.e(ex);
      }
    }
  }
  
  /**
   * Passes the error to the error consumer unless this observer is already disposed.
   * @param ex the error
   */
  @Override public void onError(Throwable ex) {
    if (!c()) {
      lazySet(ol.a_2.DISPOSED);
      try {
        onErrorConsumer.accept(ex);
      } catch (Throwable t) {
        ml.b_2.a(t);
        // Both the original error and the consumer's own failure are passed on together.
        tl.a_2.e(new ml.a_2(ex, t));
      }
    } else {
      tl.a_2.e(ex);
    }
  }
  
  /**
   * Passes the value to the value consumer unless this observer is already disposed.
   * @param value the value
   */
  @Override public void onNext(T value) {
    if (!c()) {
      try {
        onNextConsumer.accept(value);
      } catch (Throwable ex) {
        ml.b_2.a(ex);
        get().e();
        onError(ex);
      }
    }
  }
  
  @Override public boolean c() {
    return get() == ol.a_2.DISPOSED;
  }
  
  @Override public void e() {
    ol.a_2.f(this);
  }
  
}
