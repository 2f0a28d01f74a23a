/* Stand-in for ConvenientBanner's holder factory (see ConvenientBanner). */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
