package observable;

import java.util.concurrent.atomic.AtomicReference;

import kl.b_2;
import kl.c_2;
import kl.d_2;
import kl.e_2;

/**
 * Wraps a callback-style source. Each subscriber gets its own emitter.
 */
public final class SourceObservable<T> extends b_2<T> {
    final d_2<T> source;

    static final class SourceEmitter<T> extends AtomicReference<ll.b_2> implements c_2<T>, ll.b_2 {
        final e_2<? super T> downstream;

        SourceEmitter(e_2<? super T> downstream) {
            this.downstream = downstream;
        }

        public void b(Throwable error) {
            // If d() does not deliver the error, the error is passed to tl.a_2.e.
            if (!d(error)) {
                tl.a_2.e(error);
            }
        }

        /**
         * A null error is replaced with a NullPointerException. Returns false without delivering
         * when c() is already true.
         */
        public boolean d(Throwable error) {
            if (error == null) {
                error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            if (c()) {
                return false;
            }
            try {
                this.downstream.onError(error);
                return true;
            } finally {
                e();
            }
        }

        @Override // kl.c_2
        public void onComplete() {
            if (!c()) {
                try {
                    this.downstream.onComplete();
                } finally {
                    // e() runs even if the downstream completion handler throws.
                    e();
                }
            }
        }

        @Override // kl.c_2
        public void onNext(T value) {
            // A null value is turned into an error and is never forwarded.
            if (value == null) {
                b(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            } else if (!c()) {
                this.downstream.onNext(value);
            }
        }

        @Override // kl.c_2
        public void a(ll.b_2 disposable) {
            ol.a_2.i(this, disposable);
        }

        @Override // ll.b_2
        public boolean c() {
            return ol.a_2.g((ll.b_2) get());
        }

        @Override // ll.b_2
        public void e() {
            ol.a_2.f(this);
        }

        @Override
        public String toString() {
            return String.format("%s{%s}", SourceEmitter.class.getSimpleName(), super.toString());
        }
    }

    public SourceObservable(d_2<T> source) {
        this.source = source;
    }

    @Override // kl.b_2
    protected void e(e_2<? super T> observer) {
        SourceEmitter<T> emitter = new SourceEmitter<>(observer);
        // The observer receives the emitter before the source runs, so it holds the emitter before
        // any event arrives.
        observer.a(emitter);
        try {
            this.source.subscribe(emitter);
        } catch (Throwable error) {
            ml.b_2.a(error);
            emitter.b(error);
        }
    }
}
