/*
 * Small working replacement for the view animator library's AnimationListener: Stop is told when
 * an animation has ended.
 */
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
