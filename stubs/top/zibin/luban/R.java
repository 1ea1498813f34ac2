// Stand-in for the R class the code names as top.zibin.luban.R (Luban is not served). The ids it names are the
// app's own ids of the same name, so views are found with the ids their layouts declare.
package top.zibin.luban;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int icon = com.syvovio.bigdata.mllife.R.id.icon;
        public static final int image = com.syvovio.bigdata.mllife.R.id.image;
        public static final int time = com.syvovio.bigdata.mllife.R.id.time;
    }
}
