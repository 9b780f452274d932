/*
 * Base for use cases that map a typed request value to a typed response value.
 */
package com.cyvanor.orkos.internal;

public abstract class UseCase<V extends UseCase.RequestValues, R extends UseCase.ResponseValue> {
    public abstract R executeUseCase(V requestValues);

    public interface ResponseValue {
    }

    public interface RequestValues {
    }
}
