// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), which is not served: makes the holder that
// builds and fills one banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
