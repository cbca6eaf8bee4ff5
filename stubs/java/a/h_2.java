// Stand-in for RxJava 1's Observable (obfuscated name): hands each call on to the served rx.Observable.
package a;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;

public class h_2<T> {
    private final Observable<T> o;

    public h_2(Observable<T> o) {
        this.o = o;
    }

    public <R> h_2<R> a(Observable.Transformer<? super T, ? extends R> transformer) {
        return new h_2<>(o.compose(transformer));
    }

    public <R> h_2<R> r(rx.functions.Func1<? super T, ? extends R> func) {
        return new h_2<>(o.map(func));
    }

    public h_2<T> d(Scheduler scheduler) {
        return new h_2<>(o.subscribeOn(scheduler));
    }

    public h_2<T> a(Scheduler scheduler) {
        return new h_2<>(o.observeOn(scheduler));
    }

    public h_2<T> d(long timeout, TimeUnit unit) {
        return new h_2<>(o.debounce(timeout, unit));
    }

    public Subscription b(rx.functions.Action1<? super T> onNext, rx.functions.Action1<Throwable> onError) {
        return o.subscribe(onNext, onError);
    }

    public Subscription b(rx.Subscriber<? super T> subscriber) {
        return o.subscribe(subscriber);
    }

    public Subscription subscribe(rx.Subscriber<? super T> subscriber) {
        return o.subscribe(subscriber);
    }
}
