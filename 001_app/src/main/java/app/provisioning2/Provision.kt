/*
 * Value record: path and hash are required, uid is nullable, and equality compares all three.
 */
package app.provisioning2

data class Provision(val uid: Int?, val path: String, val hash: String)
