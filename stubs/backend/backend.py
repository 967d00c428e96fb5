#!/usr/bin/env python3
"""Stand-in for the app's HTTP backend (the real server can't be had here).

A small working replacement for the endpoints that data/FirestoreSync.kt calls under API_BASE
(.../plp_server/), written from those calls alone. It listens on 127.0.0.1 only and keeps its state
in a JSON data file (--data), read on every request, so a member can be approved by editing the file
while it runs (set the member's "isApproved" to 1). Without --data the state lives in memory.

    python3 stubs/backend/backend.py [--port N] [--data FILE]

--port 0 picks a free port. Once it listens it prints "LISTENING <port>" on stdout.
The version that sync.php?type=version reports is the data file's "version" object
(versionCode, versionName, apkUrl, releaseNotes); without one it reports versionCode 2.
"""
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

MEMBER_FIELDS = ["id", "name", "username", "tugboatName", "tugboatRegisterNo", "bargeName",
                 "bargeSizeNumeric", "profilePhotoUrl", "password", "role", "company", "phone",
                 "lastDeviceId", "isApproved"]
DEFAULT_VERSION = {"versionCode": 2, "versionName": "2.0.0", "apkUrl": "", "releaseNotes": ""}
LISTS = {"report": "reports", "checklist": "checklists", "voyage": "voyages"}


class Store:
    def __init__(self, path):
        self.path = path
        self.lock = threading.Lock()
        self.memory = {}

    def load(self):
        if self.path and os.path.exists(self.path):
            with open(self.path, encoding="utf-8") as f:
                return json.load(f)
        return self.memory

    def save(self, data):
        if self.path:
            tmp = self.path + ".tmp"
            with open(tmp, "w", encoding="utf-8") as f:
                json.dump(data, f, indent=1, ensure_ascii=False)
            os.replace(tmp, self.path)
        else:
            self.memory = data


def find_member(data, username_or_id):
    key = str(username_or_id).strip().lower()
    for m in data.get("members", []):
        if m.get("username", "").lower() == key or m.get("id", "").lower() == key:
            return m
    return None


def approved(value):
    return 1 if value in (True, 1, "1", "true", "True") else 0


def handle(data, method, action, kind, body):
    """Returns (status, answer, changed)."""
    if action == "login" and method == "POST":
        m = find_member(data, body.get("username", ""))
        if m is None:
            return 200, {"success": False}, False
        return 200, {"success": True, "member": {f: m.get(f, "") for f in MEMBER_FIELDS}}, False
    if action == "check_session" and method == "POST":
        m = next((m for m in data.get("members", []) if m.get("id") == body.get("memberId")), None)
        # A session is taken over when the member's last login was on another device.
        device, last = body.get("deviceId", ""), (m or {}).get("lastDeviceId", "")
        return 200, {"valid": m is not None and (not device or not last or device == last), "deleted": m is None}, False
    if kind == "member" and method == "POST":
        members = data.setdefault("members", [])
        new = {f: body.get(f, "") for f in MEMBER_FIELDS}
        for i, m in enumerate(members):
            if m.get("id") == new["id"]:
                new["isApproved"] = approved(m.get("isApproved"))  # approval is the server's
                members[i] = new
                break
        else:
            new["isApproved"] = approved(body.get("isApproved"))
            members.append(new)
        return 200, {"success": True}, True
    if kind in LISTS and method == "POST":
        data.setdefault(LISTS[kind], []).append(body)
        return 200, {"success": True}, True
    if kind == "location" and method == "POST":
        data.setdefault("locations", {})[body.get("memberId", "")] = body
        return 200, {"success": True}, True
    if kind == "login_status" and method == "POST":
        data.setdefault("loginStatus", {})[body.get("memberId", "")] = body.get("status")
        return 200, {"success": True}, True
    if kind == "chat" and method == "POST":
        chats = [c for c in data.get("chats", []) if c.get("id") != body.get("id")]
        data["chats"] = chats + [body]
        return 200, {"success": True}, True
    if kind == "chats" and method == "GET":
        return 200, sorted(data.get("chats", []), key=lambda c: c.get("timestamp", 0)), False
    if kind == "chats" and method == "DELETE":
        data["chats"] = []
        return 200, {"success": True}, True
    if kind == "version" and method == "GET":
        return 200, dict(DEFAULT_VERSION, **data.get("version", {})), False
    return 404, {"error": "unknown endpoint"}, False


class Handler(BaseHTTPRequestHandler):
    store = None

    def serve(self, method):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        script = url.path.rstrip("/").rsplit("/", 1)[-1]
        action = query.get("action", [""])[0] if script == "auth.php" else ""
        kind = query.get("type", [""])[0] if script == "sync.php" else ""
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        try:
            body = json.loads(raw.decode("utf-8")) if raw.strip() else {}
        except ValueError:
            self.answer(400, {"error": "bad json"})
            return
        with self.store.lock:
            data = self.store.load()
            status, answer, changed = handle(data, method, action, kind, body)
            if changed:
                self.store.save(data)
        self.answer(status, answer)

    def answer(self, status, obj):
        out = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def do_GET(self):
        self.serve("GET")

    def do_POST(self):
        self.serve("POST")

    def do_DELETE(self):
        self.serve("DELETE")

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--data", default=None)
    args = parser.parse_args()
    Handler.store = Store(args.data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("LISTENING %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
