/*
 * A function object that returns null as the content type for any item.
 */
package com.cynera.flexassist

object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
