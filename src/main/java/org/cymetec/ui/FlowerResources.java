/*
 * Re-exports drawable ids from the app's generated R class under one nested holder, so effect code
 * reads them from org.cymetec.ui rather than importing R.
 */
package org.cymetec.ui;

import com.unistudio.solitaire.R;

public final class FlowerResources {

    public static final class FlowerDrawables {
        public static final int basic = R.drawable.basic;


        /**
         * Each shape has a _25 and a _40 image; FlowerBurst takes the _40 set for large particles
         * and the _25 set for small ones.
         */
        public static final int aixin_25 = R.drawable.aixin_25;
        public static final int aixin_40 = R.drawable.aixin_40;


        public static final int fang_25 = R.drawable.fang_25;
        public static final int fang_40 = R.drawable.fang_40;


        public static final int heitao_25 = R.drawable.heitao_25;
        public static final int heitao_40 = R.drawable.heitao_40;


        public static final int meihua_25 = R.drawable.meihua_25;
        public static final int meihua_40 = R.drawable.meihua_40;


        public static final int star20 = R.drawable.star20;
        public static final int star40 = R.drawable.star40;
    }
}
