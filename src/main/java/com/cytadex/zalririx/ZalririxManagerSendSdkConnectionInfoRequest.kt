package com.cytadex.zalririx
