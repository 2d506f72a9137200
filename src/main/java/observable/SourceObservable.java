/*
 * Observable built from an ObservableOnSubscribe callback. Each subscription creates a
 * SourceEmitter bound to that observer, passes it to the observer as its Disposable, and then runs
 * the callback with it. The emitter keeps its disposed state and any attached resource in its own
 * atomic slot. A terminal event disposes it, and after that later onNext, onError and onComplete
 * calls are dropped or rerouted. serialize() wraps the emitter so calls from several threads reach
 * the observer one at a time.
 */
package observable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Cancellable;
import io.reactivex.internal.disposables.CancellableDisposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.SerializedObserver;
import io.reactivex.plugins.RxJavaPlugins;

public final class SourceObservable<T> extends Observable<T> {
    final ObservableOnSubscribe<T> source;

    /**
     * The AtomicReference value is the attached resource. DisposableHelper swaps it atomically,
     * and a disposed marker in the slot means the emitter is disposed.
     */
    static final class SourceEmitter<T> extends AtomicReference<Disposable> implements ObservableEmitter<T>, Disposable {
        final Observer<? super T> downstream;

        SourceEmitter(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        public void onError(Throwable error) {
            // If tryOnError() does not deliver the error, the error is passed to RxJavaPlugins.onError.
            if (!tryOnError(error)) {
                RxJavaPlugins.onError(error);
            }
        }

        /**
         * A null error is replaced with a NullPointerException. Returns false without delivering
         * when isDisposed() is already true.
         */
        public boolean tryOnError(Throwable error) {
            if (error == null) {
                error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            if (isDisposed()) {
                return false;
            }
            // dispose() runs after downstream.onError returns or throws. A second terminal call
            // then sees isDisposed() and is refused.
            try {
                this.downstream.onError(error);
                return true;
            } finally {
                dispose();
            }
        }

        @Override // ObservableEmitter
        public void onComplete() {
            if (!isDisposed()) {
                try {
                    this.downstream.onComplete();
                } finally {
                    // dispose() runs even if the downstream completion handler throws.
                    dispose();
                }
            }
        }

        @Override // ObservableEmitter
        public void onNext(T value) {
            if (value == null) {
                // A null value becomes an error, so the stream terminates rather than passing null
                // downstream.
                onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            } else if (!isDisposed()) {
                // Once disposed, values are dropped silently, without an error.
                this.downstream.onNext(value);
            }
        }

        @Override // ObservableEmitter
        public void setDisposable(Disposable disposable) {
            // DisposableHelper.set disposes any previously attached resource. If this emitter is
            // already disposed, it disposes the new resource at once.
            DisposableHelper.set(this, disposable);
        }

        @Override
        public void setCancellable(Cancellable cancellable) {
            // The wrapper runs the Cancellable's cancel() when the emitter is disposed or the
            // resource is replaced.
            setDisposable(new CancellableDisposable(cancellable));
        }

        @Override
        public ObservableEmitter<T> serialize() {
            // Each call returns a new wrapper around this emitter. The wrapper's own serialize()
            // returns itself, so wrapping happens only once.
            return new SerializedSourceEmitter<>(this);
        }

        @Override // Disposable
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override // Disposable
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public String toString() {
            // The formatted text includes the AtomicReference's string form, which shows the
            // currently held resource.
            return String.format("%s{%s}", SourceEmitter.class.getSimpleName(), super.toString());
        }
    }

    /**
     * Hands the events of several threads to the emitter one at a time, through a
     * SerializedObserver; disposal stays with the emitter.
     */
    static final class SerializedSourceEmitter<T> implements ObservableEmitter<T> {
        final SourceEmitter<T> emitter;
        final SerializedObserver<T> serialized;

        SerializedSourceEmitter(final SourceEmitter<T> emitter) {
            this.emitter = emitter;
            // SerializedObserver lets one thread through at a time and queues calls that arrive
            // from other threads meanwhile. Its target forwards each call to the emitter, so the
            // emitter's null and disposed checks still apply on delivery.
            this.serialized = new SerializedObserver<>(new Observer<T>() {
                public void onSubscribe(Disposable d) {
                }

                public void onNext(T value) {
                    emitter.onNext(value);
                }

                public void onError(Throwable error) {
                    emitter.onError(error);
                }

                public void onComplete() {
                    emitter.onComplete();
                }
            });
        }

        public void onNext(T value) {
            if (value == null) {
                onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            } else if (!emitter.isDisposed()) {
                serialized.onNext(value);
            }
        }

        public void onError(Throwable error) {
            if (!tryOnError(error)) {
                RxJavaPlugins.onError(error);
            }
        }

        public boolean tryOnError(Throwable error) {
            if (error == null) {
                error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            // Returns true once the error is handed to the serializer. If another thread is
            // emitting, delivery may happen only after that thread finishes.
            if (emitter.isDisposed()) {
                return false;
            }
            serialized.onError(error);
            return true;
        }

        public void onComplete() {
            if (!emitter.isDisposed()) {
                serialized.onComplete();
            }
        }

        public void setDisposable(Disposable disposable) {
            emitter.setDisposable(disposable);
        }

        public void setCancellable(Cancellable cancellable) {
            emitter.setCancellable(cancellable);
        }

        public ObservableEmitter<T> serialize() {
            return this;
        }

        public boolean isDisposed() {
            return emitter.isDisposed();
        }
    }

    public SourceObservable(ObservableOnSubscribe<T> source) {
        this.source = source;
    }

    @Override // Observable
    protected void subscribeActual(Observer<? super T> observer) {
        SourceEmitter<T> emitter = new SourceEmitter<>(observer);
        // The observer receives the emitter before the callback runs, so it can dispose the
        // subscription even while subscribe() is still executing.
        observer.onSubscribe(emitter);
        try {
            this.source.subscribe(emitter);
        } catch (Throwable error) {
            // Fatal errors are rethrown. Other errors go to onError, and if the emitter has
            // already terminated they end up at RxJavaPlugins.onError.
            Exceptions.throwIfFatal(error);
            emitter.onError(error);
        }
    }
}
