// Stand-in for RxJava 1's Subscriber (obfuscated name): the served rx.Subscriber.
package a;

public abstract class i_2<T> extends rx.Subscriber<T> {
}
