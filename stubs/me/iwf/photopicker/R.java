// Stand-in for the R class the code names as me.iwf.photopicker.R (PhotoPicker is not served). The ids it names
// are the app's own ids of the same name, so views are found with the ids their layouts declare.
package me.iwf.photopicker;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int left = com.syvovio.bigdata.mllife.R.id.left;
        public static final int right = com.syvovio.bigdata.mllife.R.id.right;
    }
}
