// Stand-in for an Action1-style callback library: ResultCallback<T> is an a.d.c<T> (void call(T)).
package reactive.functions;

public interface ResultCallback<T> extends a.d.c<T> {
}
