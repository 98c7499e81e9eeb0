/*
 * Declares converting a resource of type Z into type R.
 */
package app.transcode;

import options.EncodeOptions;

import resource.Resource;

public interface ResourceTranscoder<Z, R> {
  Resource<R> transcode(
      Resource<Z> toTranscode, EncodeOptions options);

}
