/* Stand-in for SuperRecycleView's item animation types (see SuperRecyclerView). */
package com.superrecycleview.superlibrary.adapter;

public enum AnimationType {
    ALPHA
}
