package provisioning.usecase

import app.provisioning2.Provision
import app.settings3.CyvanorUseCaseUtils
import java.io.IOException

@Throws(IOException::class)
fun String.toHashedFile(cyvanorUseCaseUtils: CyvanorUseCaseUtils): Provision {
    // The id is left null; the hash is whatever hashFile returns for "SHA256".
    return Provision(null, this, cyvanorUseCaseUtils.hashFile(this, "SHA256"))
}
