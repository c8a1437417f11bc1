package com.cytadex.data.auth.remote

class DefaultAuthRemoteDataSource : AuthRemoteDataSource
