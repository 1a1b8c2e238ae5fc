/*
 * Persists SDK settings in two places: a JSON config file under the app's files directory, and
 * long values in a private SharedPreferences file. The constructor makes sure the directory exists
 * and parses any stored config into memory, so getConfigUpdatedTime answers without touching the
 * file. saveConfig writes the file first and swaps the cached config only when the write succeeds.
 * Read errors and unparseable content are ignored and fall back to defaults.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

import org.json.JSONObject;

/** SDK configuration persistent storage.
 * <p/>
 * SDK configuration is stored in the app internal storage and reloaded
 * when this store is created.
 */
public final class SdkConfigStore {

	private Context context = null;
	private Config config = null;
	private String metadataDir = null;

	public SdkConfigStore(Context ctx) {
		this.context = ctx;

		// The path ends with a slash so file names can be appended directly. If the directory
		// cannot be created, later writes fail and return false.
		metadataDir = this.context.getFilesDir() + "/Media/METADATA/";
		File metaDir = new File(metadataDir);
		if (!metaDir.exists()) {
			metaDir.mkdirs();
		}

		// cache config to memory
		String cfg = readFile(".sdk_cfg");
		// A missing or unreadable file gives null and leaves config null. Invalid JSON is
		// swallowed with the same result.
		if (cfg != null) {
			try {
				config = Config.fromJson(new JSONObject(cfg));
			} catch (Exception ignored) {
				// pass
			}
		}
	}

	// Whether the stored flag is set
	public final boolean isEnabled() {
		// Any non-zero value counts as set. An absent key reads as 0 and so as false.
		return readLong("0", 0L) != 0L;
	}

	// Last update time
	public final long getLastUpdate() {
		return readLong("1", 0L);
	}

	// Stores the last update time
	public final void setLastUpdate(long updateTime) {
		writeLong("1", updateTime);
	}

	// Refresh interval, 60 seconds by default
	public final long getRefreshInterval() {
		// Value is in milliseconds, so the default of 60000 is 60 seconds.
		return readLong("2", 60000L);
	}

	// Updated time of the cached configuration
	public final long getConfigUpdatedTime() {
		// Returns 0 when no config was loaded or saved.
		return config != null ? config.updatedTime : 0L;
	}

	public final synchronized boolean saveConfig(JSONObject cfg) {
		try {
			// Parsed before writing so the cached copy matches what goes to disk. A null argument
			// throws and returns false without touching the file.
			Config cfg2 = Config.fromJson(cfg);
			if (writeFile(".sdk_cfg", cfg.toString())) {
				this.config = cfg2;
				return true;
			}
		} catch (Exception ignored) {
			// pass
		}
		return false;
	}

	/** Stored configuration */
	final static class Config {
		/**
		 * Missing JSON keys leave these fields at 0 and null; optString is given a null fallback,
		 * so it does not return an empty string.
		 */
		public long updatedTime = 0L;
		public String url = null;
		public String md5 = null;
		public static Config fromJson(JSONObject cfg) {
			Config config = new Config();
			config.updatedTime = cfg.optLong("updated_time", 0L);
			config.url = cfg.optString("url", null);
			config.md5 = cfg.optString("md5", null);
			return config;
		}
	}

	/// configuration file write/read ///

	private boolean writeFile(String filename, String content) {
		boolean _rtn = false;
		try {
			String filePath = metadataDir + filename;
			// Opening with append set to false overwrites the file, so each save replaces the
			// whole file.
			BufferedWriter bw = new BufferedWriter(new FileWriter(filePath, false));
			bw.write(content);
			bw.flush();
			bw.close();
			_rtn = true;
		}catch (Exception err) {
		}
		return _rtn;
	}

	private String readFile(String filename) {
		String _return = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String filePath = metadataDir + filename;
		File file = new File(filePath);

		try {
			if (file.exists()) {
				StringBuilder buff = new StringBuilder("");
				String line = null;
				isr = new InputStreamReader(new FileInputStream(file) , "UTF8");
				br = new BufferedReader(isr);
				// Lines are joined without their line breaks, which JSON parsing tolerates between
				// tokens.
				while ((line = br.readLine()) != null) {
					buff.append(line);
				}
				_return = buff.toString();
			}

		} catch (Exception err) {
		}finally{
			try {
				if (isr != null) isr.close();
				if (br != null) br.close();
			} catch (Exception err2) {
			}
		}
		return _return;
	}

	// shared preferences

	private long readLong(String key, long defaultValue) {
		SharedPreferences p = context.getSharedPreferences("SDK_CONFIG", Context.MODE_PRIVATE);
		return p.getLong(key, defaultValue);
	}

	private void writeLong(String key, long value) {
		SharedPreferences p = context.getSharedPreferences("SDK_CONFIG", Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored by the time this returns.
		p.edit().putLong(key, value).commit();
	}
}
