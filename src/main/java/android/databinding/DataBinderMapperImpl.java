/*
 * Makes layout bindings resolvable by adding the ff.ubysys package's mapper to the merged mapper.
 */
package android.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        addMapper(new ff.ubysys.DataBinderMapperImpl());
    }
}
