package app.status.list;

import c.e.a.DialogFragment;

import java.io.File;

public class DeleteDialogCallback implements DialogFragment.DialogCallback {
    public final StatusDeleteListener listener;
    public final File file;
    public final String path;

    public DeleteDialogCallback(StatusDeleteListener listener, File file, String path) {
        this.listener = listener;
        this.file = file;
        this.path = path;
    }
}
