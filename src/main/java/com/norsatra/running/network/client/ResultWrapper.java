package com.norsatra.running.network.client;

import com.norsatra.running.network.model.BaseData;

import rx.Observable;

public class ResultWrapper {
    /** Unwraps the envelope: its data on success, else an ApiException with the server's message. */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<BaseData<?>, T> applyBaseData() {
        return o -> o.flatMap(b -> b.status == 1
                ? Observable.just((T) b.data) : Observable.<T>error(new ApiException(b.info)));
    }
}
