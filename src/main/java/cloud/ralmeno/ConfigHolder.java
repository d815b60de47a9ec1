/*
 * Exposes a process-wide token string through a public static field and getter.
 */
package cloud.ralmeno;

public final class ConfigHolder {

	public static String cachedToken;
	
	public static String getCachedToken() {
		return cachedToken;
	}
	
	public static void setCachedToken(String cachedTokenStr) {
	}
}
