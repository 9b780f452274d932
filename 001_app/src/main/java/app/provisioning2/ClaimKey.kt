package app.provisioning2

/**
 * The claims a signed provisioning token (JWS) must carry for this device: organisation and fleet
 * as integer claims, the device ID as a string claim. claimName is the claim in the token; key is
 * the entry in the expected-claims set that holds the value it must equal (FmsDeviceManager).
 */
enum class ClaimKey(val claimName: String, val key: String) {
    ORG_ID("organization_id", "organizationId"),
    FLEET_ID("fleet_id", "fleetId"),
    CYVANOR_ID("cyvanor_id", "cyvanorId"),
}
