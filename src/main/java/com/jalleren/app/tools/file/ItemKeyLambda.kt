package com.jalleren.app.tools.file

import java.io.File

/** Maps a list index to the key of the item at that index. */
class ItemKeyLambda(
  private val key: Function1<File, Any>,
  private val items: List<File>,
) : Function1<Int, Any> {
  /**
   * The index must be within the items list, or the lookup throws.
   */
  override operator fun invoke(index: Int): Any = key.invoke(items[index])
}
