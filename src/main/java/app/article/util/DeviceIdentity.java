/*
 * Gathers the app's and device's identity in one constructor call: maker, model, package, version,
 * network operator, affiliation, advertising id and a device id with its MD5 hash. It also keeps
 * the onboarding flags and banner dates in the preferences. The affiliation is resolved first,
 * then version-change detection runs, then resolveDeviceId, whose order of fallbacks is bounded by
 * the stored algorithm number. computeHashedId turns the chosen raw id into prefixedId and
 * hashedDeviceId. Nothing here saves the id; saveDeviceId does, and the next construction then
 * reuses it.
 */
package app.article.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.ResourceIds;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.util.StringUtils;
import app.notify.log.Logger;
import app.notify.Box;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

public final class DeviceIdentity {
	public final Context context;

	public final UserPreferences prefs;

	public final String platformVersion;

	public final String manufacturer;

	public final String model;

	public final String packageName;

	/**
	 * When true, computeHashedId appends "_" and the package name to the raw device id.
	 */
	public final boolean includePackageInDeviceId;

	/**
	 * Starts as the postloaded string and is replaced by a saved value, a preloaded APK's value or
	 * the preloaded string.
	 */
	public String affiliation;
	public String androidId;
	/**
	 * Stays -1 when the package info cannot be read, and that -1 is then stored as the last known
	 * build.
	 */
	public long appVersionCode = -1;

	public final String serviceName;
	/**
	 * "android_" plus deviceIdValue; this is the input to the MD5 hash.
	 */
	public String prefixedId;

	public String deviceIdValue;

	/**
	 * Lower-case hex MD5, always 32 characters; unchanged if MD5 is unavailable.
	 */
	public String hashedDeviceId;

	/**
	 * Filled later on the main thread by the advertising-id request, so it is null until that
	 * finishes and stays null on error.
	 */
	public String cloudId;

	public final String networkOperatorName;

	public final String userAgent;

	public final String infoString;
	public final String versionName;
	/**
	 * Holds 0 when no id has been chosen, 1 for telephony, 3 for Android id, 4 for MAC address and
	 * 5 for random UUID.
	 */
	public int deviceIdAlgorithm = 0;

	public final boolean useDotSeparator;

	/**
	 * True when the installed build differs from the last recorded one; initOnboardingFlags reads
	 * it.
	 */
	public boolean versionChanged = false;

	@SuppressLint({"HardwareIds", "CheckResult"})
	public DeviceIdentity(Context context, UserPreferences prefs, AccountState deviceManager) {
		PackageInfo packageInfo;
		this.context = context;
		this.prefs = prefs;
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		packageName = context.getPackageName();
		includePackageInDeviceId = context.getResources().getBoolean(ResourceIds.device_id_includes_package);
		androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
		// The id is read off the main thread because the advertising-id client blocks; the result
		// is delivered back on the main thread.
		Single.fromCallable(() -> com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId()).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((id, error) -> {
			cloudId = id;
		});
		try {
			PackageManager packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}

		if (packageInfo != null) {
			versionName = packageInfo.versionName;
			appVersionCode = (long) packageInfo.versionCode;
		} else {
			versionName = "6.0";
		}

		Object telephonyManager = context.getSystemService("phone");
		networkOperatorName = ((TelephonyManager) telephonyManager).getNetworkOperatorName();

		String operatorName = context.getString(StringResourceIds.service_name);
		serviceName = operatorName;
		operatorName = context.getString(StringResourceIds.affiliation_postloaded);
		this.affiliation = operatorName;
		platformVersion = "6.0";

		// A Box is used so that PackageApkFilter can write the affiliation it finds into the same
		// holder.
		Box savedAffiliation = new Box(prefs.defaultPrefs.getString("savedAffiliation", null));
		if(!TextUtils.isEmpty((CharSequence)savedAffiliation.value)) {
			this.affiliation = (String)(savedAffiliation.value);
		}
		else {
			try {
				PackageManager preloadedPackageManager = context.getPackageManager();
				ApplicationInfo preloadedApplicationInfo = preloadedPackageManager.getApplicationInfo(context.getPackageName(), 32768);
				if((preloadedApplicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					// An updated system app takes its affiliation from the original APK in /system/app
					File preloadedAppFolder = new File("/system/app");
					// The listing is used both for its side effect on the box and for the names it
					// returns, which are scanned below only while the box is still empty.
					String[] apkNames = preloadedAppFolder.list(new PackageApkFilter(this, savedAffiliation, preloadedPackageManager, context));

					if(TextUtils.isEmpty((CharSequence)savedAffiliation.value)) {
						BufferedReader br = null;
						ZipFile z = null;

						try {
							for(String apkName:apkNames) {
								String path = new File(preloadedAppFolder, apkName).getAbsolutePath();
								z = new ZipFile(path);

								ZipEntry e = z.getEntry("assets/affiliation_system.txt");
								if(e != null)
									br = new BufferedReader(new InputStreamReader(z.getInputStream(e)));

								if(br == null) {
									z.close();
									continue;
								}

								// Only the first line of the asset is used, and the scan stops at
								// the first archive that has it.
								savedAffiliation.value = (br.readLine());
								break;
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							if(br != null) {
								try {
									br.close();
								}
								catch (IOException e) {
								}
							}

							if(z != null) {
								try {
									z.close();
								}
								catch (IOException e) {
								}
							}
						}
					}

					// Saving the value means later launches take the saved-preference branch and
					// skip the /system/app scan.
					if(!TextUtils.isEmpty((CharSequence)savedAffiliation.value)) {
						this.affiliation = (String)(savedAffiliation.value);
						prefs.defaultPrefs.edit().putString("savedAffiliation", this.affiliation).apply();
					}
				}
				else if((preloadedApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					this.affiliation = (context.getString(StringResourceIds.affiliation_preloaded));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Must be read before resolveDeviceId, which uses it as the starting step of its fallback
		// chain.
		deviceIdAlgorithm = prefs.defaultPrefs.getInt("DeviceId.Algorithm", 0);
		useDotSeparator = deviceManager.useDotSeparator;
		SharedPreferences updatePrefs = this.context.getSharedPreferences("update_detection", 0);
		// With a recorded build, the flag is true when that build differs from the current one.
		// Without one, it is true only if a device id was already saved, for example by an earlier
		// run that called saveDeviceId.
		if(updatePrefs.contains("last_known_app_build_version"))
			versionChanged = (updatePrefs.getLong("last_known_app_build_version", -10L) != appVersionCode);
		else
			versionChanged = (this.prefs.defaultPrefs.getString("DeviceId.Value", (String)null) != null);

		// commit writes synchronously, so the next construction compares against this build.
		updatePrefs.edit().putLong("last_known_app_build_version", appVersionCode).commit();
		// Runs after deviceIdAlgorithm and useDotSeparator are set, because both feed the id it
		// builds.
		resolveDeviceId();
		// For example "NewsClient/6.0 (Android 13; Google/Pixel 7) app.pkg/2.1".
		this.userAgent = (String.format("NewsClient/%s (Android %s; %s/%s) %s/%s", platformVersion, Build.VERSION.RELEASE, manufacturer, model, packageName, versionName));
		// For example "2.1/42" followed by a newline and then "app.pkg".
		this.infoString = (String.format(Locale.US, "%s/%s\n%s", versionName, appVersionCode, packageName));
	}

	/** The name this device registers under: maker and model, e.g. "Google Pixel 7". */
	public String getClientName() {
		return manufacturer + " " + model;
	}

	/**
	 * Clears both "need show" flags, marks onboarding as passed and then advances the banner
	 * dates.
	 */
	public void completeOnboarding() {
		this.resetOnboardingFlag();
		this.prefs.statePrefs.edit().putBoolean("is_onboarding_passed", true).apply();
		this.updateBannerRotation();
	}

	public final void resetOnboardingFlag() {
		StringUtils.putBoolean(this.prefs.statePrefs, "need_show_onboarding", false);
		this.prefs.setNeedShowOnboardingIntro(false);
	}

	public int hashDeviceId() {
		// Returns 0 when no id is set; otherwise it returns the String hash of the raw id after
		// any package suffix.
		return this.deviceIdValue == null?0:this.deviceIdValue.hashCode();
	}

	/**
	 * Returns the SHA digest of the first signing certificate as lower-case hex; it returns null
	 * when the package has no signatures, cannot be found or SHA is unavailable.
	 */
	public String getSignatureHash() {
		try {
			PackageInfo info = this.context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
			if(info.signatures.length > 0) {
				Signature signature = info.signatures[0];
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				StringBuffer HexString = new StringBuffer();
				byte[] digest = md.digest();

				for(int i = 0; i < digest.length; ++i) {
					// Masking with 255 makes the byte unsigned; a single digit gets a leading
					// zero, so 0x05 becomes "05" and each byte gives two characters.
					String hex = Integer.toHexString(255 & digest[i]);
					if(hex.length() == 1) {
						HexString.append("0");
					}

					HexString.append(hex);
				}

				return HexString.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}

	@SuppressLint({"HardwareIds", "MissingPermission"})
	public int resolveDeviceId() {
		// A stored id that passes isValidDeviceId is reused with its stored algorithm, so the id
		// stays stable across launches.
		this.deviceIdValue = this.prefs.defaultPrefs.getString("DeviceId.Value", (String)null);
		if(this.deviceIdValue != null && this.isValidDeviceId()) {
			this.computeHashedId();
			return this.deviceIdAlgorithm;
		} else {
			// Falls back from the telephony id to the Android id, the MAC address and finally a random UUID
			Context context = this.context;
			int method = this.deviceIdAlgorithm;
			String neededPermission;
			// Each later step runs only while the algorithm is below its number. A stored
			// algorithm of 3 with no usable value therefore skips telephony and starts at the
			// Android id.
			if(method < 1 && context.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
				context = this.context;
				if(context != null) {
					boolean isOk;
					if (Build.VERSION.SDK_INT >= 23) {
						neededPermission = "android.permission.READ_PHONE_STATE";
						isOk = androidx.core.content.ContextCompat.checkSelfPermission(context, neededPermission) == 0;
					} else {
						isOk = true;
					}

					if (isOk) {
						try {
							this.deviceIdValue = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
							// The algorithm is set before validation, so an invalid telephony id
							// still moves the chain on to the later steps.
							this.deviceIdAlgorithm = 1;
							if (this.isValidDeviceId()) {
								this.computeHashedId();
								return this.deviceIdAlgorithm;
							}
						} catch (SecurityException e) {
							e.printStackTrace();
						}
					}
				} else {
					Intrinsics.checkNotNullParameter(null, "context");
					throw null;
				}
			}

			// Falls back to the Android id read in the constructor.
			if(this.deviceIdAlgorithm < 3) {
				this.deviceIdValue = this.androidId;
				this.deviceIdAlgorithm = 3;
				if(this.isValidDeviceId()) {
					this.computeHashedId();
					return this.deviceIdAlgorithm;
				}
			}

			// The MAC address is only tried below API 23.
			if(Build.VERSION.SDK_INT < 23 && this.deviceIdAlgorithm < 4) {
				context = this.context;
				neededPermission = "wifi";
				WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(neededPermission);
				this.deviceIdValue = wifiManager.getConnectionInfo().getMacAddress();
				this.deviceIdAlgorithm = 4;
				if(this.isValidDeviceId()) {
					this.computeHashedId();
					return this.deviceIdAlgorithm;
				}
			}

			// A random UUID always passes, but it is stable only once saveDeviceId stores it.
			if(this.deviceIdAlgorithm <= 5) {
				neededPermission = UUID.randomUUID().toString();
				this.deviceIdValue = neededPermission;
				this.deviceIdAlgorithm = 5;
			}

			this.computeHashedId();
			return this.deviceIdAlgorithm;
		}
	}

	/**
	 * Zeros become spaces before trimming. "0000" gives "" and is invalid, "0A00" gives "A" and is
	 * valid, and "0unknown0" gives "unknown", which is invalid in any case.
	 */
	public final boolean isValidDeviceId() {
		if(this.deviceIdValue != null) {
			String deviceId = this.deviceIdValue.replace('0', ' ');
			deviceId = deviceId.trim();
			if(deviceId.isEmpty()) {
				return false;
			}

			if(!"unknown".equalsIgnoreCase(deviceId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Persists the raw id and its algorithm, which resolveDeviceId and the constructor read on the
	 * next run.
	 */
	public void saveDeviceId() {
		this.prefs.defaultPrefs.edit().putString("DeviceId.Value", this.deviceIdValue).putInt("DeviceId.Algorithm", this.deviceIdAlgorithm).apply();
	}

	/**
	 * Banner dates are set from ArticleUtils.getDayStartMillis(1); the rotation date moves only
	 * once the current time has passed it.
	 */
	public final void updateBannerRotation() {
		boolean shouldShowTrialOnboarding = true;
		long rotationDate = this.prefs.statePrefs.getLong("start_banner_rotation_date", 0L);
		long currentTime = System.currentTimeMillis();
		// The first call starts both the rotation date and the onboarding banner date.
		if(rotationDate == 0L) {
			long startOfDayMillis1 = ArticleUtils.getDayStartMillis(1);
			this.prefs.setOnboardingBannerDate(startOfDayMillis1);
			this.prefs.setBannerRotationDate(startOfDayMillis1);
		} else if(currentTime > rotationDate) {
			long startOfDayMillis2 = ArticleUtils.getDayStartMillis(1);
			this.prefs.setBannerRotationDate(startOfDayMillis2);
			long trialBannerDate = this.prefs.statePrefs.getLong("start_show_trial_banner_date", 0L);
			long onboardingBannerDate = this.prefs.statePrefs.getLong("start_show_try_onboarding_banner_date", 0L);
			boolean hasSUbscription = PressApp.instance.getUserService().hasSubscription();
			// The banner swap happens only for a subscriber who has not passed onboarding.
			if(!hasSUbscription || this.prefs.isOnboardingPassed()) {
				shouldShowTrialOnboarding = false;
			}

			// The trial and onboarding banners take turns
			if(shouldShowTrialOnboarding && currentTime > trialBannerDate && currentTime > onboardingBannerDate) {
				// The banner with the older date gets the new date. For example, with trial 100
				// and onboarding 50 the onboarding date is set.
				if(trialBannerDate > onboardingBannerDate) {
					this.prefs.setOnboardingBannerDate(startOfDayMillis2);
				} else {
					this.prefs.statePrefs.edit().putLong("start_show_trial_banner_date", startOfDayMillis2).apply();
				}
			}
		}
	}

	/**
	 * Each flag is written only if it is absent: "need show onboarding" defaults to the opposite
	 * of versionChanged and "intro" to versionChanged.
	 */
	public void initOnboardingFlags() {
		if(!this.prefs.statePrefs.contains("need_show_onboarding")) {
			StringUtils.putBoolean(this.prefs.statePrefs, "need_show_onboarding", !this.versionChanged);
		}

		if(!this.prefs.statePrefs.contains("need_show_onboarding_intro")) {
			this.prefs.setNeedShowOnboardingIntro(this.versionChanged);
		}

		this.updateBannerRotation();
	}

	/**
	 * Requires a non-null deviceIdValue.
	 */
	public final void computeHashedId() {
		// The contains check keeps repeated calls from appending the package twice; with neither
		// option set the id stays bare.
		if(!this.deviceIdValue.contains(this.packageName)) {
			if(this.includePackageInDeviceId) {
				this.deviceIdValue = this.deviceIdValue + "_" + this.packageName;
			} else if(this.useDotSeparator) {
				this.deviceIdValue = this.deviceIdValue + "." + this.packageName;
			}
		}

		this.prefixedId = StringUtils.newBuilder("android_").append(this.deviceIdValue).toString();

		try {
			MessageDigest e = MessageDigest.getInstance("MD5");
			String key = "DEVICE_ID_SALT" + this.prefixedId;
			e.update(key.getBytes());
			byte[] md5 = e.digest();
			BigInteger bigInt = new BigInteger(1, md5);
			String hashtext = bigInt.toString(16);
			// BigInteger drops leading zeros, so a 31-digit result gets one '0' prepended to reach
			// 32 characters.
			int len = md5.length * 2;
			if(hashtext.length() == len) {
				this.hashedDeviceId = hashtext;
			} else {
				StringBuilder builder = new StringBuilder(len);

				for(int i = len - hashtext.length(); i > 0; --i) {
					builder.append('0');
				}

				this.hashedDeviceId = builder.append(hashtext).toString();
			}
		} catch (NoSuchAlgorithmException ex) {
			// On failure only a log entry is written and hashedDeviceId keeps its previous value.
			String msg = DeviceIdentity.class.getName();
			Object[] args = new Object[]{ex};
			Logger.instance.log(msg, "MD5 algorythm is not supported", args);
		}

	}
}
