/*
 * A preview use-case configuration that wraps a ConfigDefaults and passes itself to shared helper
 * classes for nearly every interface method. Option lookups, size and rotation choices, session
 * and capture settings and default merging therefore depend on those helpers working on this
 * object. Two option keys, identified by string id and value class, are declared here for an image
 * info processor and a capture processor.
 */
package unnamed;

import android.util.Size;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SessionConfig;

import java.util.List;
import java.util.Set;

public final class PreviewConfig implements TargetConfig<PreviewUseCase>, OptionProvider, CaptureStageProvider {
   /**
    * The only instance state; getConfig returns it unchanged.
    */
   public final ConfigDefaults config;
   public static final Config.Option<ImageInfoProcessor> IMAGE_INFO_PROCESSOR_OPTION = new OptionImpl<>("camerax.core.preview.imageInfoProcessor", ImageInfoProcessor.class, null);
   public static final Config.Option<CaptureProcessor> CAPTURE_PROCESSOR_OPTION = new OptionImpl<>("camerax.core.preview.captureProcessor", CaptureProcessor.class, null);

   public PreviewConfig(ConfigDefaults config) {
      this.config = config;
   }

   @Override
   public Config getConfig() {
      return this.config;
   }

   @Override
   public boolean isZslEnabled() {
      return PreviewHelper.zslEnabled(this);
   }

   @Override
   public int getRotatedValue(int value) {
      return PreviewHelper.rotatedValueFor(this, value);
   }

   @Override
   public Size selectPreviewSize(Size size) {
      return PreviewHelper.selectPreviewSizeFor(this, size);
   }

   @Override
   public Size selectTargetSize(Size size) {
      return PreviewHelper.selectTargetSizeFor(this, size);
   }

   @Override
   public int getDefaultSessionCount() {
      return PreviewHelper.sessionCountFor(this);
   }

   @Override
   public UseCaseConfig.Builder mergeUseCaseOptions(UseCaseConfig.Builder builder) {
      return UseCaseHelper.mergeUseCase(this, builder);
   }

   @Override
   public SessionConfig.ue14 applyCaptureStage(SessionConfig.ue14 value) {
      return UseCaseHelper.captureStage(this, value);
   }

   @Override
   public Size adjustSize(Size size) {
      return PreviewHelper.adjustSizeFor(this, size);
   }

   @Override
   public CameraSelector mergeCaptureOptions(CameraSelector selector) {
      return UseCaseHelper.mergeCapture(this, selector);
   }

   @Override
   public List filterList(List list) {
      return PreviewHelper.filterListFor(this, list);
   }

   @Override
   public int getTargetRotation() {
      // The value is cast to Integer and unboxed, so if retrieveValue returns null for the
      // rotation option this throws NullPointerException.
      return (Integer) this.retrieveValue(ImageOutputConfig.TARGET_ROTATION_OPTION);
   }

   @Override
   public int getTargetFrameRate(int value) {
      return UseCaseHelper.frameRate(this, value);
   }

   @Override
   public SessionConfig applySessionConfig(SessionConfig sessionConfig) {
      return UseCaseHelper.applySession(this, sessionConfig);
   }

   @Override
   public UseCase.ue27 applyUseCaseConfig(UseCase.ue27 value) {
      // Unlike the neighbouring methods, this one delegates to UseCaseKt instead of UseCaseHelper.
      return UseCaseKt.applyDefault(this, value);
   }

   @Override
   public UseCaseConfig applyConfigDefaults(UseCaseConfig useCaseConfig) {
      return UseCaseHelper.applyDefaults(this, useCaseConfig);
   }

   /**
    * This method and the option methods below go through OptionHelper with this object, so
    * lookups, presence checks, priorities and names come from the same helper.
    */
   @Override
   public Object retrieveValue(Config.Option option) {
      return OptionHelper.value(this, option);
   }

   @Override
   public boolean containsOption(Config.Option option) {
      return OptionHelper.contains(this, option);
   }

   @Override
   public Set getTargetResolutionSet(Config.Option option) {
      return OptionHelper.getSet(this, option);
   }

   /**
    * valueIfMissing is passed to the helper unchanged, along with the option.
    */
   @Override
   public Object retrieveOrDefault(Config.Option option, Object valueIfMissing) {
      return OptionHelper.orDefault(this, option, valueIfMissing);
   }

   @Override
   public Config.OptionPriority getOptionPriority(Config.Option option) {
      return OptionHelper.priority(this, option);
   }

   @Override
   public Set getOptionNames() {
      return OptionHelper.names(this);
   }

   @Override
   public Object retrieveOption(Config.Option option, Config.OptionPriority priority) {
      return OptionHelper.retrieve(this, option, priority);
   }

   @Override
   public String getTargetName(String valueIfMissing) {
      return TargetHelper.name(this, valueIfMissing);
   }

   /**
    * The search string and matcher are passed on to OptionHelper; nothing is stored in this class.
    */
   @Override
   public void setDefaultOption(String idSearchString, Config.OptionMatcher matcher) {
      OptionHelper.setDefault(this, idSearchString, matcher);
   }
}
