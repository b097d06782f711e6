package app.login

import g.g.f_2

class ResetPasswordStateHolder(val state: LoginFragment): f_2()
