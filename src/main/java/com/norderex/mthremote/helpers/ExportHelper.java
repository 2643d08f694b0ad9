/*
 * Exports the app's configuration and hands it to an email app. exportConfiguration collects
 * engines, connections, routes, scenes, the settings password, the E-stop and speed-lock flags and
 * the selected system type into an ExportConfiguration. saveToShareFile then writes its JSON to a
 * timestamped file in the external cache directory. emailAttachment shares that file through a
 * FileProvider URI with read permission granted. If writing fails, the file is deleted and nothing
 * is sent.
 */
package com.norderex.mthremote.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.ExportConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class ExportHelper {

    private static final String EXPORT_FILE_NAME = "mth_config.mth";

    public static void exportConfiguration(Context context, Collection<Engine> engineList, Collection<TIUConnection> connections) {
        ExportConfiguration config = new ExportConfiguration();
        // The collections are copied into new lists, so the exported configuration holds its own
        // list objects.
        config.setEngines(new ArrayList<>(engineList));
        config.setConnections(new ArrayList<>(connections));
        config.setRoutes(new ArrayList<>(MainApplication.getConnectionManager().getAllRoutes()));
        config.setScenes(new ArrayList<>(MainApplication.getConnectionManager().getAllScenes()));
        config.setSettingsPassword(MainApplication.getSettingsHelper().getSpeedLockPassword());
        config.setHideEstop(MainApplication.getSettingsHelper().isEstopHidden());
        config.setSpeedLock(MainApplication.getSettingsHelper().isMaxEngineSpeedLocked());
        config.setSelectedSystemTypeString(DcsSystemType.getSelectedType().stringRepresentation());

        // The file name holds a timestamp, so resolve it once and use the same file throughout
        File shareFile = getShareFile(context);
        saveToShareFile(shareFile, config);

        // Just to make sure that the file is written before we try to read it...
        for (int ii = 0; ii < 3; ii++) {
            if (shareFile.exists() && shareFile.length() > 0) {
                break;
            }
        }

        // The file is missing here only if saveToShareFile failed and deleted it, so no email is
        // started.
        if (!shareFile.exists()) {
            return;
        }

        emailAttachment(context, shareFile);
    }

    private static void emailAttachment(Context ctx, File shareFile) {
        try {
            // The authority must match the app's declared FileProvider, and the cache directory
            // must be among its shared paths; otherwise getUriForFile throws and the catch below
            // prints it.
            Uri fileUri = FileProvider.getUriForFile(ctx, "com.norderex.mthremote.provider", shareFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            // Without this flag the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.export_generic_message));
            intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.export_email_subject));
            // The rfc822 type limits the handlers offered to email-capable apps; if none exists,
            // startActivity throws and the exception is only printed.
            intent.setType("message/rfc822");
            ctx.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Failures are printed and the file is removed, so emailAttachment is not run with a missing or
     * partial file.
     */
    private static void saveToShareFile(File file, ExportConfiguration config) {
        OutputStream outStream = null;
        try {
            // FileOutputStream overwrites an existing file, so two exports in the same second
            // share a name and the second replaces the first.
            outStream = new FileOutputStream(file);
            // getBytes uses the platform default charset.
            outStream.write(config.toJson().getBytes());
            outStream.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            file.delete();
        } finally {
            try {
                // Close errors are ignored because the data was already flushed, or the file was
                // already deleted in the catch.
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static File getShareFile(Context ctx) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
        // Gives names of the form wifiDcsExport-yyyyMMdd-HHmmss.mth in the external cache
        // directory.
        String out = "wifiDcsExport" + "-" + dateFormat.format(new Date()) + "-" + timeFormat.format(new Date()) + ".mth";

        // The file is created under the external cache directory, which is app-specific storage.
        File dest = new File(ctx.getExternalCacheDir() + File.separator + out);
        return dest;
    }
}
