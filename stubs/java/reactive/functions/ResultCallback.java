// Stand-in for an Action1-style callback library: ResultCallback<T> is an rx.functions.Action1<T> (void call(T)).
package reactive.functions;

public interface ResultCallback<T> extends rx.functions.Action1<T> {
}
