/*
 * Contract for news-list items that can be parcelled and turned into a Fav.
 */
package com.tellelix.newsapp.ui.index.bean;

import android.os.Parcelable;

public interface INews extends Parcelable{
    Fav convertFav();
}
