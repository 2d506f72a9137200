/*
 * Forwards each RxJava signal to the consumer or action given to the constructor and also acts as
 * the Disposable handed to onSubscribeConsumer. The atomic reference holds the upstream
 * Disposable, and setOnce accepts only the first one. On complete or error the reference is set to
 * DISPOSED before the callback runs, so any later signal is dropped. An error arriving after that
 * goes to RxJavaPlugins instead. A throw from the subscribe or next callback disposes upstream and
 * is routed to onError, while throws from the terminal callbacks go to RxJavaPlugins.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

  final Consumer<? super T> onNextConsumer;
  final Consumer<? super Throwable> onErrorConsumer;
  final Action onCompleteAction;
  final Consumer<? super Disposable> onSubscribeConsumer;
  
  public CallbackObserver(
      Consumer<? super T> onNextConsumer,
      Consumer<? super Throwable> onErrorConsumer,
      Action onCompleteAction,
      Consumer<? super Disposable> onSubscribeConsumer
  ) {
    this.onNextConsumer = onNextConsumer;
    this.onErrorConsumer = onErrorConsumer;
    this.onCompleteAction = onCompleteAction;
    this.onSubscribeConsumer = onSubscribeConsumer;
  }
  
  
  @Override public void onSubscribe(Disposable d) {
    if (DisposableHelper.setOnce(this, d)) {
      try {
        // Passes this rather than d, so a dispose made through the consumer also marks this
        // observer as disposed.
        onSubscribeConsumer.accept(this);
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        d.dispose();
        onError(ex);
      }
    }
  }
  
  @Override public void onComplete() {
    if (!isDisposed()) {
      // The observer is marked terminated before the action runs, so signals that arrive during or
      // after it are ignored.
      lazySet(DisposableHelper.DISPOSED);
      try {
        onCompleteAction.run();
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        RxJavaPlugins.onError(ex);
      }
    }
  }
  
  /**
   * Passes the error to the error consumer unless this observer is already disposed.
   * @param ex the error
   */
  @Override public void onError(Throwable ex) {
    if (!isDisposed()) {
      lazySet(DisposableHelper.DISPOSED);
      try {
        onErrorConsumer.accept(ex);
      } catch (Throwable t) {
        Exceptions.throwIfFatal(t);
        // Both the original error and the consumer's failure are kept in the CompositeException.
        RxJavaPlugins.onError(new CompositeException(ex, t));
      }
    } else {
      RxJavaPlugins.onError(ex);
    }
  }
  
  /**
   * Passes the value to the value consumer unless this observer is already disposed.
   * @param value the value
   */
  @Override public void onNext(T value) {
    if (!isDisposed()) {
      try {
        onNextConsumer.accept(value);
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        get().dispose();
        // The reference still holds the now-disposed upstream rather than DISPOSED, so onError
        // still reaches the error consumer.
        onError(ex);
      }
    }
  }
  
  @Override public boolean isDisposed() {
    // Only the DISPOSED marker counts; a disposed upstream held in the reference does not.
    return get() == DisposableHelper.DISPOSED;
  }
  
  @Override public void dispose() {
    DisposableHelper.dispose(this);
  }
  
}
