package com.norderex.mthremote.helpers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.model.EngineCapability;
import com.norderex.mthremote.model.EngineStatusEvent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * As an IntentService, this runs onHandleIntent on a worker thread, one intent at a time.
 */
public class CapabilityLoaderService extends IntentService {
    public static void loadCapabilities(Context context) {
        Intent intent = new Intent(context, CapabilityLoaderService.class);
        context.startService(intent);
    }

    public CapabilityLoaderService() {
        super("CapabilityLoaderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Loads only while the supported list is empty. A load that ends with an empty list is
        // retried on the next start, and each retry publishes the event again.
        if (EngineCapabilityHelper.getAllSupportedCapabilities().isEmpty()) {
            readAllSupportedCapabilities(getApplicationContext());
            publishResult();
        }
    }

    private void publishResult() {
        MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.ENGINE_CAPABILITIES_LOADED);
    }

    /**
     * Loads EngineCapability config info (in JSON format) either from an asset file
     * (named in strings.xml) or from a raw resource file, parses the JSON and stores
     * the result as the list of supported capabilities.
     */
    public void readAllSupportedCapabilities(Context context) {
        List<EngineCapability> capabilities = new ArrayList<>();
        Reader reader;

        // Source order: first the asset named by the capability_filename string, then
        // res/raw/capabilities.json if opening that asset throws for any reason.
        try {
            // If the capability_filename string resource is set, try to read it from the assets directory.
            InputStream is = context.getAssets().open(getString(R.string.capability_filename));
            reader = new InputStreamReader(is);
        } catch (Exception ignored) {
            try {
                // If that fails, or if the capability_filename string resource is empty, look for the
                // capabilities in res/raw/capabilities.json.
                InputStream is1 = context.getResources().openRawResource(R.raw.capabilities);
                reader = new InputStreamReader(is1);
            } catch (Exception e) {
                e.printStackTrace();
                reader = null;
            }
        }

        // If neither source can be opened, the empty list is stored and the event is still
        // published.
        if (reader != null) {
            try {
                Gson gson = new GsonBuilder().create();
                Type type = new TypeToken<Collection<EngineCapability>>() {
                }.getType();
                // capabilities is assigned before the loop. If postCreationUpdate throws partway
                // through, the parsed list is still stored, with the later entries not updated.
                capabilities = gson.fromJson(reader, type);
                for (EngineCapability capability : capabilities) {
                    capability.postCreationUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This runs on every path, so the helper's list is replaced even when loading fails.
        EngineCapabilityHelper.setSupportedCapabilitiesList(capabilities);
    }

}
