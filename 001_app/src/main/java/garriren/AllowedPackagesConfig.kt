package garriren

import com.google.gson.annotations.SerializedName

/**
 * A whitelist of the app cleaner (GarriRenService) as its settings store it: the installers whose
 * apps are kept, or the apps kept, as {"packages":[{"package_name":...}]}.
 */
data class AllowedPackagesConfig(@SerializedName("packages") val packages: List<AllowedPackage>?)

/**
 * One whitelisted package of an AllowedPackagesConfig.
 */
data class AllowedPackage(@SerializedName(value = "package_name", alternate = ["packageName"]) val packageName: String)
