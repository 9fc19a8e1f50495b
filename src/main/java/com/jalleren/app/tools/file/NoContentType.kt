/*
 * Content-type function that returns null for every item it receives.
 */
package com.jalleren.app.tools.file

object NoContentType : Function1<Any?, Nothing?> {
  override operator fun invoke(item: Any?): Nothing? = null
}
