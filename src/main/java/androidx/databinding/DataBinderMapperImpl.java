package androidx.databinding;

// A Gradle build generates this class; this build has no generator, so it is kept here.
// DataBindingUtil creates it on first use and hands every look-up on to the app's own mapper.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.norderex.mthremote.DataBinderMapperImpl());
  }
}
