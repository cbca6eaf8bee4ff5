// Stand-in for RxJava 1's Func1 (obfuscated name): R call(T), the served rx.functions.Func1.
package a.d;

public interface p<T, R> extends rx.functions.Func1<T, R> {
}
