/*
 * Lists two fragment states, GURU_VIDEOS and MORE_VIDEOS, visible in this package.
 */
package com.velvador.android.fragment;

enum FragmentState {
    GURU_VIDEOS,
    MORE_VIDEOS
}
