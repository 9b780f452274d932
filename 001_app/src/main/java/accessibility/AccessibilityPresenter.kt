package accessibility

import apps.AppManager

/**
 * Enables, disables and checks accessibility services, built over the accessibility use cases by
 * UseCaseFactory.createAccessibilityPresenter; it is the AppManager that FmsAgentBroadcastReceiver uses.
 */
interface AccessibilityPresenter : AppManager
