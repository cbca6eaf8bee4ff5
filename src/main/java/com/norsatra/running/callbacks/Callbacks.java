package com.norsatra.running.callbacks;

/**
 * Groups the marker and callback interfaces; the markers declare no methods.
 */
public class Callbacks {

    public interface Tag {}

    public interface Marker2 {}


    public interface Callback {
        void execute();
    }

}
