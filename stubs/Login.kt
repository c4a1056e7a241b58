// Stand-in for the sign-in service: hands the app its login token.
package com.cynera.flexassist

object Login {
    fun idToken() = "token-do-usuario"
}
