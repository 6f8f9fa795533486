package androidx.databinding;

/**
 * As the data-binding compiler generates it: DataBindingUtil's mapper, merging the app's own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.telvavia.warzone.DataBinderMapperImpl());
  }
}
