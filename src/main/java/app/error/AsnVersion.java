package app.error;

import cmp.CertResponse;
import cmp.CrlEntryStructure;
import cmp.KeyRecRepContent;

/**
 * ASN 的版本信息
 */
public enum AsnVersion {
	/**
	 * V1.0.X 版本
	 */
	V1_0_X,
	/**
	 * V1.5.X 版本
	 */
	V1_5_X;

	public static boolean versionLocked = false;

	/**
	 * 设置ASN1版本号， 主要用于区别插件中ASN1库的版本。
	 * 
	 * @param version 版本信息
	 */
	public static void setVersion(AsnVersion version) {
		if (versionLocked) {
			throw new RuntimeException("KoalAsnVersion.setKoalAsnVersion只能在系统启动时全局设定一次");
		}
		CertResponse.setVersion(version);
		CrlEntryStructure.setParsingVersion(version);
		KeyRecRepContent.setCmpVersion(version);
	}

	/**
	 * 版本是否已经锁定
	 * 
	 * @return true 已经锁定版本，false 没有锁定版本
	 */
	public static boolean isVersionLocked() {
		return versionLocked;
	}
}
