package reactive;

public interface Subscriber<T> {

    void onComplete();

    void onError(Throwable error);

    void onNext(T t);

    void onSubscribe(Subscription subscription);

}
