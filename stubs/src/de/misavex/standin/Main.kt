// Stand-in for the salon's backend, for tests and local runs: entry point.
//
// The app's PHP backend (/api/app/... on shop.example, salon.example, studio.example,
// app-backend.example, salon-app.example, store.example and the other placeholder hosts) is not
// available, so this small HTTPS server answers the same paths from in-memory data loaded from
// stubs/data/seed.json. One server serves every host: only the path decides. Writes (login
// tokens, wishlist, cart, push tokens, reports) live in memory until the process ends. Compile
// the sources in stubs/src with kotlinc 1.9 against an org.json jar (the Android jar), make a
// PKCS12 keystore whose certificate names all hosts, for example
//   keytool -genkeypair -keyalg RSA -storetype PKCS12 -keystore standin.p12 -storepass standin \
//     -alias standin -dname CN=standin -validity 3650 \
//     -ext SAN=dns:shop.example,dns:salon.example,dns:studio.example,...,ip:127.0.0.1
// and start it with
//   java -Dstandin.port=8443 -Dstandin.keystore=standin.p12 [-Dstandin.password=standin]
//     [-Dstandin.data=stubs/data/seed.json] -cp <classes>:kotlin-stdlib-1.9.24.jar:<android-all.jar>
//     de.misavex.standin.MainKt
// (port defaults to 443). Point the hosts at 127.0.0.1 (e.g. curl --resolve shop.example:8443:127.0.0.1).
// Seeded accounts (e-mail / password / role):
//   admin@salon.example  / admin1234  / admin     (Mia Lehmann, also staff member 1)
//   team@salon.example   / team1234   / staff     (Lena Vogel, staff member 2)
//   kundin@salon.example / kundin1234 / customer  (Sophie Wagner, with anamnesis, wishlist and cart)
package de.misavex.standin

import java.io.File
import kotlin.system.exitProcess

fun main(args: Array<String>) {
    System.setProperty("java.awt.headless", "true")
    val port = System.getProperty("standin.port", "443").toInt()
    val keystore = System.getProperty("standin.keystore")?.let(::File)
    val data = File(System.getProperty("standin.data", "stubs/data/seed.json"))
    if (keystore == null || !keystore.isFile) {
        System.err.println("standin.keystore must name a PKCS12 keystore file (see the comment at the top of Main.kt)")
        exitProcess(2)
    }
    Store.load(data)
    println("Loaded ${data.path}: ${Store.users.size} accounts, ${Store.staff.size} staff, " +
        "${Store.services.size} services, ${Store.products.size} products")
    Server(port, keystore, System.getProperty("standin.password", "standin")).start()
}
