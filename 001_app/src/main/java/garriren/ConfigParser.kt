/*
 * Parses allowed-packages JSON into a set of package names; a null config or a null packages list
 * gives an empty set, and duplicate names collapse.
 */
package garriren

import com.google.gson.Gson
import garriren.AllowedPackagesConfig

fun parseAllowedPackages(rawConfig: String, gson: Gson): Set<String> =
    gson.fromJson(rawConfig, AllowedPackagesConfig::class.java).toPackageSet()

fun AllowedPackagesConfig?.toPackageSet(): Set<String> =
    this?.packages.orEmpty().map { it.packageName }.toSet()
