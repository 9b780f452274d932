package accessibility

/**
 * Enables, disables and checks accessibility services, built over the accessibility use cases by
 * UseCaseFactory.createAccessibilityPresenter.
 */
interface AccessibilityPresenter
