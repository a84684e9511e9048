/*
 * A LoaderCallback whose second type argument is always ParamWriter.
 */
package unnamed;

public interface AdLoaderCallbackBase<T> extends LoaderCallback<T, ParamWriter> {
	

}
