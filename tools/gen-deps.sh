#!/bin/bash
# Regenerates the flattened <dependencies> block of pom.xml (between the FLATDEPS markers).
set -euo pipefail
cd "$(dirname "$0")/.."
MAIN="androidx.activity:activity-compose:1.10.1 androidx.compose.material3:material3-android:1.4.0
 androidx.compose.ui:ui-android:1.10.6 androidx.compose.foundation:foundation-android:1.10.3
 androidx.compose.animation:animation-android:1.10.3 androidx.compose.material:material-ripple-android:1.10.0
 androidx.compose.material:material-icons-core-android:1.7.6
 androidx.lifecycle:lifecycle-runtime-compose-android:2.8.7 androidx.lifecycle:lifecycle-viewmodel-compose-android:2.8.7
 androidx.lifecycle:lifecycle-process:2.8.7 androidx.lifecycle:lifecycle-livedata-ktx:2.8.7
 androidx.appcompat:appcompat:1.7.0 com.google.android.material:material:1.12.0 androidx.core:core-ktx:1.13.1
 androidx.fragment:fragment-ktx:1.8.5 androidx.recyclerview:recyclerview:1.3.2
 androidx.constraintlayout:constraintlayout:2.1.4 androidx.swiperefreshlayout:swiperefreshlayout:1.1.0
 androidx.viewpager2:viewpager2:1.1.0 androidx.work:work-runtime-ktx:2.9.1 androidx.room:room-runtime-android:2.7.0
 androidx.datastore:datastore-preferences-android:1.1.1 androidx.camera:camera-camera2:1.5.3
 androidx.camera:camera-lifecycle:1.5.3 androidx.camera:camera-view:1.5.3 androidx.startup:startup-runtime:1.2.0
 androidx.localbroadcastmanager:localbroadcastmanager:1.1.0 androidx.hilt:hilt-work:1.3.0
 androidx.multidex:multidex:2.0.1 androidx.security:security-crypto:1.1.0-alpha06
 androidx.credentials:credentials-play-services-auth:1.3.0 androidx.browser:browser:1.8.0
 com.google.dagger:hilt-android:2.56.2 org.jetbrains.kotlin:kotlin-stdlib:2.2.21
 org.jetbrains.kotlinx:kotlinx-coroutines-android:1.8.1 org.jetbrains.kotlinx:kotlinx-coroutines-play-services:1.8.1
 org.jetbrains.kotlinx:kotlinx-serialization-json-jvm:1.7.3 org.jetbrains.kotlinx:kotlinx-collections-immutable-jvm:0.3.8
 com.google.android.gms:play-services-maps:19.0.0 com.google.android.gms:play-services-location:21.3.0
 com.google.android.gms:play-services-appset:16.1.0
 com.google.firebase:firebase-messaging:24.0.1
 com.google.firebase:firebase-analytics:22.1.0 com.google.firebase:firebase-crashlytics:19.3.0
 com.google.firebase:firebase-sessions:2.0.7 com.google.firebase:firebase-installations:18.0.0
 com.google.android.play:app-update-ktx:2.1.0 com.braze:android-sdk-ui:33.1.0
 com.airbnb.android:lottie:6.6.2 com.airbnb.android:lottie-compose:6.6.2 com.google.android.flexbox:flexbox:3.0.0
 io.ktor:ktor-client-core-jvm:3.0.3 io.ktor:ktor-client-okhttp-jvm:3.0.3 io.ktor:ktor-client-content-negotiation-jvm:3.0.3
 io.ktor:ktor-client-auth-jvm:3.0.3 io.ktor:ktor-client-encoding-jvm:3.0.3 io.ktor:ktor-client-logging-jvm:3.0.3
 io.ktor:ktor-serialization-kotlinx-json-jvm:3.0.3 org.apache.thrift:libthrift:0.17.0
 com.google.crypto.tink:tink-android:1.15.0 com.amazonaws:aws-android-sdk-core:2.81.1
 com.squareup.retrofit2:retrofit:2.11.0 com.squareup.retrofit2:converter-gson:2.11.0
 com.squareup.okhttp3:okhttp:4.12.0 com.squareup.okhttp3:logging-interceptor:4.12.0
 com.facebook.android:facebook-core:17.0.0 com.appsflyer:af-android-sdk:6.13.0 com.google.zxing:core:3.5.3
 com.googlecode.libphonenumber:libphonenumber:8.13.50 com.google.guava:guava:33.3.1-android
 ru.tinkoff.scrollingpagerindicator:scrollingpagerindicator:1.2.1 com.squareup.sqldelight:android-driver:1.5.5
 com.github.wendykierp:JTransforms:3.1 com.google.code.gson:gson:2.11.0
 org.jetbrains.kotlin:kotlin-parcelize-runtime:2.2.21 org.jetbrains.kotlin:kotlin-reflect:2.2.21 com.squareup.retrofit2:converter-kotlinx-serialization:2.11.0 com.jakewharton.timber:timber:5.0.1 com.vanniktech:android-image-cropper:4.6.0 androidx.paging:paging-runtime:3.3.6
 androidx.navigation:navigation-fragment:2.8.5 androidx.fragment:fragment-compose:1.8.9
 com.github.bumptech.glide:glide:4.16.0 com.github.bumptech.glide:compose:1.0.0-beta01
 com.google.maps.android:maps-compose:6.7.2 androidx.compose.animation:animation-graphics-android:1.9.0
 androidx.core:core-splashscreen:1.0.1"
TEST="androidx.compose.ui:ui-test-junit4-android:1.7.6 androidx.test.ext:junit:1.2.1 androidx.test:core:1.7.0
 androidx.test.espresso:espresso-core:3.7.0 org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm:1.8.1"
python3 tools/flatdeps.py compile $MAIN > target-main-deps.xml
python3 tools/flatdeps.py test $MAIN $TEST > target-all-deps.xml
python3 - <<'PY'
import re
def parse(f):
    d = {}
    for l in open(f):
        m = re.search(r"<groupId>(.*?)</groupId><artifactId>(.*?)</artifactId>", l)
        if m: d[(m[1], m[2])] = l.rstrip()
    return d
main, al = parse("target-main-deps.xml"), parse("target-all-deps.xml")
lines = [(l.replace("<scope>test</scope>", "") if k in main else l) for k, l in sorted(al.items())]
pom = open("pom.xml").read()
pom = re.sub(r"(<!-- FLATDEPS BEGIN[^>]*-->\n).*?(\s*<!-- FLATDEPS END -->)", lambda m: m[1] + "\n".join(lines) + m[2], pom, flags=re.S)
open("pom.xml", "w").write(pom)
PY
rm -f target-main-deps.xml target-all-deps.xml
