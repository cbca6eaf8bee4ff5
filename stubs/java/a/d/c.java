// Stand-in for RxJava 1's Action1 (obfuscated name): void call(T), the served rx.functions.Action1.
package a.d;

public interface c<T> extends rx.functions.Action1<T> {
}
