/*
 * Each request is answered by the route for its path, and a path with no route gets a 404. handle
 * is synchronized, so requests run one at a time. Outside /UbysysUsers/ it checks the token. camel
 * then lowers the first letter of every body key, and the route works on the in-memory maps. The
 * route's result, or its error code, goes back together with the current versions. Users,
 * agencies, groups, sleeps, guests and invitations all draw new ids from the one lastId counter.
 * Agency changes bump the agencies version, and invitations bump the admins version. start must
 * run before url is read.
 */
package ff.apistandin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import ff.net.utils.ApiErrorCodes
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * A stand-in for the real UbySys API server, in memory, for the tests and the launcher. It serves
 * the paths the app's services call (POST, JSON body in UpperCamelCase; UserPublicToken and
 * RequestHash as query parameters) and answers {"data": ..., "systemInfo": {"versions": ...}} in
 * camelCase, errors as HTTP 500 with {"errorStatus": code, "systemInfo": ...}. It checks the
 * UserPublicToken of every call but registration and login; it does NOT verify request hashes.
 * Houses and rooms come from houses.json on the class path (stubs/api/houses.json).
 */
class ApiStandIn {
    private class ApiError(val code: ApiErrorCodes) : Exception()

    private class UserRec(val id: Int = 0, val publicToken: String = "", val email: String = "", val shaKey: ByteArray = ByteArray(0),
                          val firstname: String = "", val lastname: String = "", @Transient val password: String = "") {
        val emailConfirmed = false
        val permissionLevel = 2
        val adminPermissionForHouse = ArrayList<Any>()
    }

    private class RegisterReq(val email: String = "", val password: String = "", val passwordConf: String = "", val firstname: String = "", val lastname: String = "")
    private class AgencyRec(var id: Int = 0, var name: String = "", var telephone: String = "", var mail: String = "")
    private class RoomRec(val id: Int = 0, val number: Int = 0, val beds: Int = 0)
    private class HouseRec(val id: Int = 0, val name: String = "", val rooms: List<RoomRec> = ArrayList())
    private class SleepRec(var id: Int = 0, var guestId: Int? = null, var fromDate: Date? = null, var toDate: Date? = null, var roomId: Int = 0, var groupId: Int = 0)
    private class GroupRec(var id: Int = 0, var name: String? = null, var note: String = "", var mail: String = "", var telephone: String? = null,
                           var agencyId: Int? = null, var houseId: Int = 0)
    private class GroupEditReq(val id: Int = 0, val name: String? = null, val note: String = "", val mail: String = "", val telephone: String? = null,
                               val agencyId: Int? = null, val addedEditedSleeps: List<SleepRec> = ArrayList(), val deletedSleeps: List<Int> = ArrayList())
    private class FreeRoomsReq(val dateFrom: Date = Date(0), val dateTo: Date = Date(0), val houseId: Int = 0, val ignoreGroupId: Int = 0,
                               val deletedSleeps: List<Int> = ArrayList())
    private class SleepInfoReq(val from: Date = Date(0), val to: Date = Date(0), val houseId: Int = 0)
    private class InvitationRec(var id: Int = 0, var publicToken: String = "", var sentToEmail: String = "", var isCancelled: Boolean = false,
                                var hasFullPermission: Boolean = false)

    private val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, object : TypeAdapter<Date>() {
            override fun write(out: JsonWriter, value: Date) { out.value(format.format(value)) }
            override fun read(reader: JsonReader): Date = format.parse(reader.nextString())
        }.nullSafe())
        .registerTypeAdapter(ByteArray::class.java, JsonSerializer<ByteArray> { b, _, _ -> JsonPrimitive(Base64.getEncoder().encodeToString(b)) })
        .disableHtmlEscaping()
        .create()

    private val houses: List<HouseRec> = ApiStandIn::class.java.getResourceAsStream("/houses.json")!!.reader().use {
        gson.fromJson(it, object : TypeToken<List<HouseRec>>() {}.type)
    }
    private val users = ArrayList<UserRec>()
    private val agencies = LinkedHashMap<Int, AgencyRec>()
    private val guests = LinkedHashMap<Int, JsonObject>()
    private val groups = LinkedHashMap<Int, GroupRec>()
    private val sleeps = LinkedHashMap<Int, SleepRec>()
    private val invitations = ArrayList<InvitationRec>()
    private val versions = linkedMapOf("agencies" to 0, "houses" to 0, "admins" to 0)
    private var lastId = 0

    private var server: HttpServer? = null

    lateinit var url: String
        private set

    fun start(port: Int = 0) {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        url = "http://127.0.0.1:${server!!.address.port}"
    }

    fun stop() {
        server?.stop(0)
    }

    private val routes: Map<String, (JsonObject) -> Any?> = mapOf(
        "/UbysysUsers/Register" to { b -> register(read(b)) },
        "/UbysysUsers/Login" to { b -> users.firstOrNull { it.email == b["email"].asString && it.password == b["password"].asString } ?: throw ApiError(ApiErrorCodes.WRONG_EMAIL_OR_PASSWORD) },
        "/UbysysAgency/FetchAll" to { _ -> agencies.values },
        "/UbysysAgency/Create" to { b -> read<AgencyRec>(b).also { it.id = ++lastId; agencies[it.id] = it; bump("agencies") } },
        "/UbysysAgency/Edit" to { b -> read<AgencyRec>(b).also { find(agencies, it.id); agencies[it.id] = it; bump("agencies") } },
        "/UbysysAgency/Delete" to { b -> find(agencies, b["agencyId"].asInt); agencies.remove(b["agencyId"].asInt); bump("agencies"); null },
        "/UbysysHouse/FetchAll" to { _ -> houses.map { HouseRec(it.id, it.name) } },
        "/UbysysHouse/FetchDetails" to { b -> houseById(b["houseId"].asInt).let { HouseRec(it.id, it.name, it.rooms.sortedBy { r -> r.number }) } },
        "/UbysysGroup/FetchById" to { b -> groupOut(find(groups, b["groupId"].asInt)) },
        "/UbysysGroup/Create" to { b -> saveGroup(read(b), GroupRec(++lastId)) },
        "/UbysysGroup/Edit" to { b -> read<GroupEditReq>(b).let { saveGroup(it, find(groups, it.id)) } },
        "/UbysysGroup/FetchFreeRooms" to { b -> freeRooms(read(b)) },
        "/UbysysGroup/FetchSleepDisplayInfo" to { b -> sleepInfo(read(b)) },
        "/UbysysGuest/FetchById" to { b -> find(guests, b["guestId"].asInt) },
        "/UbysysGuest/FetchGuestsBySearchPattern" to { b ->
            val pattern = b["pattern"].asString
            guests.values.filter { g -> listOf("firstname", "lastname").any { g[it].asString.contains(pattern, ignoreCase = true) } }
        },
        "/UbysysGuest/Create" to { b -> b.also { lastId++; it.addProperty("id", lastId); guests[lastId] = it } },
        "/UbysysGuest/Edit" to { b -> b.also { find(guests, it["id"].asInt); guests[it["id"].asInt] = it } },
        "/UbysysAdminInvitation/NewInvitation" to { b ->
            read<InvitationRec>(b).also { it.id = ++lastId; it.publicToken = UUID.randomUUID().toString(); invitations.add(it); bump("admins") }
        },
    )

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val route = routes[exchange.requestURI.path]
        if (route == null) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        }
        val (status, answer) = try {
            if (!exchange.requestURI.path.startsWith("/UbysysUsers/")) {
                val token = query(exchange)["UserPublicToken"]
                if (users.none { it.publicToken == token }) throw ApiError(ApiErrorCodes.UNAUTHORIZED)
            }
            val text = exchange.requestBody.reader().readText()
            val body = if (text.isBlank()) JsonObject() else camel(JsonParser.parseString(text)).asJsonObject
            200 to mapOf("data" to route(body), "systemInfo" to mapOf("versions" to versions))
        } catch (e: ApiError) {
            500 to mapOf("errorStatus" to e.code.code, "systemInfo" to mapOf("versions" to versions))
        } catch (e: Exception) {
            500 to mapOf("errorStatus" to ApiErrorCodes.BAD_REQUEST.code, "systemInfo" to mapOf("versions" to versions))
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** Request bodies come in UpperCamelCase: their keys start lower case from here on. */
    private fun camel(json: JsonElement): JsonElement = when {
        json.isJsonObject -> JsonObject().also { o -> json.asJsonObject.entrySet().forEach { (k, v) -> o.add(k.replaceFirstChar { it.lowercase() }, camel(v)) } }
        json.isJsonArray -> JsonArray().also { a -> json.asJsonArray.forEach { a.add(camel(it)) } }
        else -> json
    }

    private inline fun <reified T> read(body: JsonObject): T = gson.fromJson(body, T::class.java)

    private fun <T> find(map: Map<Int, T>, id: Int): T = map[id] ?: throw ApiError(ApiErrorCodes.NOT_FOUND)

    private fun houseById(id: Int) = houses.firstOrNull { it.id == id } ?: throw ApiError(ApiErrorCodes.NOT_FOUND)

    private fun houseOfRoom(roomId: Int) = houses.first { h -> h.rooms.any { it.id == roomId } }

    private fun bump(list: String) {
        versions[list] = versions[list]!! + 1
    }

    private fun register(req: RegisterReq): UserRec {
        if (users.any { it.email == req.email }) throw ApiError(ApiErrorCodes.EMAIL_ALREADY_REGISTERED)
        if (req.password != req.passwordConf) throw ApiError(ApiErrorCodes.PASSWORDS_DO_NOT_MATCH)
        val shaKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
        return UserRec(++lastId, UUID.randomUUID().toString(), req.email, shaKey, req.firstname, req.lastname, req.password).also { users.add(it) }
    }

    /** addedEditedSleeps: id 0 creates a sleep, another id replaces it; all take the group's id. */
    private fun saveGroup(req: GroupEditReq, group: GroupRec): JsonObject {
        group.apply { name = req.name; note = req.note; mail = req.mail; telephone = req.telephone; agencyId = req.agencyId }
        groups[group.id] = group
        req.deletedSleeps.forEach { sleeps.remove(it) }
        req.addedEditedSleeps.forEach {
            if (it.id == 0) it.id = ++lastId else find(sleeps, it.id)
            it.groupId = group.id
            sleeps[it.id] = it
        }
        sleeps.values.firstOrNull { it.groupId == group.id }?.let { group.houseId = houseOfRoom(it.roomId).id }
        return groupOut(group)
    }

    private fun groupOut(group: GroupRec): JsonObject = gson.toJsonTree(group).asJsonObject.apply {
        add("sleeps", JsonArray().also { array ->
            sleeps.values.filter { it.groupId == group.id }.forEach { s ->
                array.add(gson.toJsonTree(s).asJsonObject.apply {
                    add("room", gson.toJsonTree(houseOfRoom(s.roomId).rooms.first { it.id == s.roomId }))
                    add("guest", guests[s.guestId])
                })
            }
        })
    }

    /** The sleeps in the house's rooms overlapping [from, to). */
    private fun sleepsIn(houseId: Int, from: Date, to: Date) = houseById(houseId).rooms.map { it.id }.let { roomIds ->
        sleeps.values.filter { it.roomId in roomIds && it.fromDate!! < to && it.toDate!! > from }
    }

    private fun freeRooms(req: FreeRoomsReq): List<RoomRec> {
        val taken = sleepsIn(req.houseId, req.dateFrom, req.dateTo).filter { it.groupId != req.ignoreGroupId && it.id !in req.deletedSleeps }
        // A room's fullest night decides: that is the range's start or the start of a sleep in it.
        val nights = listOf(req.dateFrom) + taken.map { it.fromDate!! }.filter { it > req.dateFrom }
        return houseById(req.houseId).rooms.map { r ->
            RoomRec(r.id, r.number, r.beds - nights.maxOf { n -> taken.count { it.roomId == r.id && it.fromDate!! <= n && it.toDate!! > n } })
        }.filter { it.beds > 0 }
    }

    private fun sleepInfo(req: SleepInfoReq) = sleepsIn(req.houseId, req.from, req.to).map { s ->
        val guest = guests[s.guestId]
        mapOf("groupId" to s.groupId, "sleepId" to s.id, "from" to s.fromDate, "to" to s.toDate,
            "guestNameDesc" to guest?.let { "${it["firstname"].asString} ${it["lastname"].asString}" },
            "groupName" to groups[s.groupId]?.name, "roomId" to s.roomId, "houseId" to req.houseId)
    }
}

/** Runs the stand-in alone: port from the first argument, 5080 by default. */
fun main(args: Array<String>) {
    val standIn = ApiStandIn()
    standIn.start(args.firstOrNull()?.toInt() ?: 5080)
    println("API stand-in listening on ${standIn.url}")
}
