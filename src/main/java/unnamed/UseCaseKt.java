package unnamed;

import androidx.camera.core.UseCase;

public final class UseCaseKt {
    // Reads the option from the config; the given default is used when the option is not set.
    public static UseCase.ue27 getUseCaseOption(UseCaseOptions config, UseCase.ue27 defaultValue) {
        return config.retrieveOption(UseCaseOptions.USE_CASE_OPTION, defaultValue);
    }
}
