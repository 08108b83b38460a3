// Stand-in for the Android support library's AlertDialog, which no registry here serves: its
// Builder hands on to the platform's android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    /**
     * Here the built dialog is the platform's, unlike the library's own Builder.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
